#!/bin/sh
# Writes data/NAME.mol, with hydrogens and 3D coordinates, for each "SMILES NAME" line of data/mols.smi.
# Run from the project root; needs Open Babel (obabel).
set -e
while read -r smiles name; do
  obabel -:"$smiles" --gen3d -omol -O "data/$name.mol"
done < data/mols.smi
